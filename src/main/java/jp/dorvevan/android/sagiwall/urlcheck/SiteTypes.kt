/*
 * Lists the categories a site can be given, with unknown first.
 */
package jp.dorvevan.android.sagiwall.urlcheck

enum class SiteTypes {
	unknown,
	black,
	white,
	gray,
	yellow,
}
