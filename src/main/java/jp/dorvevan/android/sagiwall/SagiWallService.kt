/*
 * Registers the inspection service implementation under its own service class, with no added
 * behavior.
 */
package jp.dorvevan.android.sagiwall

class SagiWallService : InspectionServiceImpl()
