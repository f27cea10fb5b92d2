// Stand-in for the host application: told of action events.
package com.talnoro.ghTester.engine;

public interface ActionListener {
	void actionStatus(ActionEvent event);
}
