// Stand-in for the Cocos2d-x engine's handler: a plain Handler on the thread that builds it.
package org.cocos2dx.lib;

import android.os.Handler;

public class Cocos2dxHandler extends Handler {

	/**
	 * Ignores the activity. The engine's handler keeps a reference to it.
	 */
	public Cocos2dxHandler(Cocos2dxActivity activity) {
	}
}
