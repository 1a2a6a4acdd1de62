package com.dalvedor.android.biz.business.qrcode.event

/**
 * A scanned QR code, raised by ScanCodeActivity: its [type] (1–5 from "sampleapp://", 100 from
 * "SampleAppQRCode://"), the [fromType] code the scan was started with, and the parsed [data].
 */
class ScanQRCodeResultEvent(val type: Int, val fromType: Int, val data: Any?)
