/*
 * Lists the sources that can decide a check result, with unknown first.
 */
package jp.dorvevan.android.sagiwall.urlcheck

/**
 * 確定ロジックの種類
 */
enum class DecisionSrcTypes {
	unknown,
	orgBlacklist,
	orgHeuristic,
	similarity,
	urlRating,
	sbrBlacklist,
	sbrHeuristic,
	sbrCloudScan,
}
