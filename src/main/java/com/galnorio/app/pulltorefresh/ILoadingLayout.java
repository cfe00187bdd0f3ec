package com.galnorio.app.pulltorefresh;

/**
 * an interface for loading layout where show while pulling or refreshing
 * 
 * 
 */
public interface ILoadingLayout {

	enum State {
		/**
		 * LOADING is deprecated but kept, so existing references still compile; prefer the other
		 * states in new code.
		 */
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
	}

	/**
	 * the view content height here, whick is for caculating the pull scroll distance
	 * 
	 * @return height
	 */
	int getContentSize();

	/**
	 * get current state
	 * 
	 * @return state
	 */
	State getState();

	/**
	 * scroll while dragging, call this method for gradient the content views on the container
	 * 
	 * @param scrollProgress
	 *            progress between 0 and 1
	 */
	void onPull(float scrollProgress);

	/**
	 * set a new state for loading layout
	 * 
	 * @param state
	 *            new state
	 */
	void setState(State state);
	
}
