package jp.dorvevan.android.sagiwall.urlcheck

/**
 * タスクの処理状態を示す
 */

enum class ProcessingPhase {
	/**
	 * The names can be matched by string, so renaming a constant changes that value.
	 */
	none,		// 未処理
	queued,		// キューイング状態
}
