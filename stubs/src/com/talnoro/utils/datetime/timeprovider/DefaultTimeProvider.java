// Stand-in for the host application: the system clock.
package com.talnoro.utils.datetime.timeprovider;

public class DefaultTimeProvider implements TimeProvider {
	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
