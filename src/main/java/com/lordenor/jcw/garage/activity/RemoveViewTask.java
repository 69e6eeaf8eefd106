/*
 * Runnable that removes the host's removedView from its listLayout, and does nothing while
 * removedView is null.
 */
package com.lordenor.jcw.garage.activity;

final class RemoveViewTask implements Runnable {

	final RowAnimationListener host;

	RemoveViewTask(RowAnimationListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (this.host.removedView != null) {
			this.host.listLayout.removeView(this.host.removedView);
		}
	}

}
