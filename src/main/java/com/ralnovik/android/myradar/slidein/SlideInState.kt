/*
 * Models which slide-in pane is open (none, left, right or bottom) and what it holds, together
 * with the window form factor and foldable posture at that moment. Every variant carries those two
 * values, so the fold and form-factor checks work even when no pane is open. The query methods
 * safe-cast to each pane variant and test its paneType, which makes them return false for
 * NoPanesShowing.
 */
package com.ralnovik.android.myradar.slidein

sealed class SlideInState {

    abstract val windowFormFactor: WindowFormFactor
    abstract val foldablePosture: FoldablePosture

    /**
     * Only one of the three casts can succeed; a failed cast gives null, and `null is Account` is
     * false.
     */
    fun isShowingAccount(): Boolean =
        (this as? LeftPaneShowing)?.paneType is SlideInContent.Account ||
            (this as? RightPaneShowing)?.paneType is SlideInContent.Account ||
            (this as? BottomPaneShowing)?.paneType is SlideInContent.Account

    /** Folded while the window is a tablet in portrait or a phone in landscape. */
    fun isFoldedInTabletPortraitOrPhoneLandscape(): Boolean =
        isFolded() && (windowFormFactor.isTabletPortrait() || windowFormFactor.isPhoneLandscape())

    /**
     * Delegates to the posture; both fold-plus-orientation checks below need this to be true.
     */
    fun isFolded(): Boolean = foldablePosture.isHalfOpened()

    /** Whether any pane is showing; a second tap on a toolbar button then closes it. */
    fun isPaneOpen(): Boolean = this !is NoPanesShowing

    /**
     * Same cast pattern as isShowingAccount, for Forecast content.
     */
    fun isShowingForecast(): Boolean =
        (this as? LeftPaneShowing)?.paneType is SlideInContent.Forecast ||
            (this as? RightPaneShowing)?.paneType is SlideInContent.Forecast ||
            (this as? BottomPaneShowing)?.paneType is SlideInContent.Forecast

    /**
     * Same cast pattern as isShowingAccount, for Layers content.
     */
    fun isShowingLayers(): Boolean =
        (this as? LeftPaneShowing)?.paneType is SlideInContent.Layers ||
            (this as? RightPaneShowing)?.paneType is SlideInContent.Layers ||
            (this as? BottomPaneShowing)?.paneType is SlideInContent.Layers

    /** Folded while the window is a tablet in landscape or a phone in portrait. */
    fun isFoldedInTabletLandscapeOrPhonePortrait(): Boolean =
        isFolded() && (windowFormFactor.isTabletLandscape() || windowFormFactor.isPhonePortrait())

    /**
     * Details counts only when isExpanded is true; `== true` turns a null from a failed cast into
     * false, so collapsed details or any other content gives false.
     */
    fun isShowingExpandedDetails(): Boolean =
        ((this as? LeftPaneShowing)?.paneType as? SlideInContent.Details)?.isExpanded == true ||
            ((this as? RightPaneShowing)?.paneType as? SlideInContent.Details)?.isExpanded == true ||
            ((this as? BottomPaneShowing)?.paneType as? SlideInContent.Details)?.isExpanded == true

    /** Whether a side pane (left or right) is showing, which slides aside beside the map. */
    fun canSlideAside(): Boolean = this is LeftPaneShowing || this is RightPaneShowing

    /** Whether the bottom pane is showing collapsed, i.e. anything but expanded details. */
    fun hasCollapsedPane(): Boolean = this is BottomPaneShowing && !isShowingExpandedDetails()

    /**
     * Same cast pattern as isShowingAccount, for Settings content.
     */
    fun isShowingSettings(): Boolean =
        (this as? LeftPaneShowing)?.paneType is SlideInContent.Settings ||
            (this as? RightPaneShowing)?.paneType is SlideInContent.Settings ||
            (this as? BottomPaneShowing)?.paneType is SlideInContent.Settings

    /**
     * The variants are plain classes, not data classes, so two states with equal fields are still
     * unequal; only toString is written out by hand.
     */
    class NoPanesShowing(
        override val windowFormFactor: WindowFormFactor,
        override val foldablePosture: FoldablePosture
    ) : SlideInState() {
        override fun toString(): String =
            "NoPanesShowing(windowFormFactor=$windowFormFactor, foldablePosture=$foldablePosture)"
    }

    /**
     * The left, right and bottom variants share the same fields and differ only in which side the
     * pane occupies.
     */
    class LeftPaneShowing(
        override val windowFormFactor: WindowFormFactor,
        val paneType: SlideInContent,
        override val foldablePosture: FoldablePosture
    ) : SlideInState() {
        override fun toString(): String =
            "LeftPaneShowing(windowFormFactor=$windowFormFactor, paneType=$paneType, foldablePosture=$foldablePosture)"
    }

    class RightPaneShowing(
        override val windowFormFactor: WindowFormFactor,
        val paneType: SlideInContent,
        override val foldablePosture: FoldablePosture
    ) : SlideInState() {
        override fun toString(): String =
            "RightPaneShowing(windowFormFactor=$windowFormFactor, paneType=$paneType, foldablePosture=$foldablePosture)"
    }

    class BottomPaneShowing(
        override val windowFormFactor: WindowFormFactor,
        val paneType: SlideInContent,
        override val foldablePosture: FoldablePosture
    ) : SlideInState() {
        override fun toString(): String =
            "BottomPaneShowing(windowFormFactor=$windowFormFactor, paneType=$paneType, foldablePosture=$foldablePosture)"
    }

}
