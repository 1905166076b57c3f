/*
 * Runnable that only forwards run() to the target's perform(), so that call can be posted or
 * scheduled.
 */
package com.melteto;

class DeferredInvoker implements Runnable {
	final DeferredTarget target;
	
	DeferredInvoker(DeferredTarget target) {
		this.target = target;
	}
	@Override
	public void run() {
		target.perform();
	}

}
