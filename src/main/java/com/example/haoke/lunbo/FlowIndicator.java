package com.example.haoke.lunbo;

/**
 * Also receives view switch callbacks, since it extends ViewFlow.ViewSwitchListener.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);

	/**
	 * when the view flow scrolls
	 * 
	 * @param horizontalOffset
	 * @param verticalOffset
	 * @param oldHorizontalOffset
	 * @param oldVerticalOffset
	 */
	public void onScrolled(int horizontalOffset,int verticalOffset,int oldHorizontalOffset,int oldVerticalOffset);
}
