// Stand-in for the host application: a clock.
package com.talnoro.utils.datetime.timeprovider;

public interface TimeProvider {
	long getCurrentTime();
}
