package com.ralnovik.android.myradartv

/**
 * The view that a TvActivityUiState asks to focus; null there means the map.
 */
enum class RequestFocusView {
    TOP_MENU, SETTINGS_MENU, LIVE_STREAM_LIST, MEDIA_CONTROLLER
}
