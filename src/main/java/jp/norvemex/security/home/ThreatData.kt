package jp.norvemex.security.home

import jp.norvemex.room.ScanLog

//脅威検出用
data class ThreatData (
    val threatType: Int,
    val title: String,
    val riskFoundTime: Long,
    val rowData: ScanLog
)
