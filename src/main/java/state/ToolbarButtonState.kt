package state

/**
 * The location button's cycle: Idle until pressed, Pending while its popup shows the labels, Active
 * while it shows only the icons, then Idle again.
 */
sealed class ToolbarButtonState {
    data object Idle : ToolbarButtonState()
    data object Pending : ToolbarButtonState()
    data object Active : ToolbarButtonState()
}
