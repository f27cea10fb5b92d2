// Stand-in for the host application: marks a resource that describes itself.
package com.talnoro.ghTester.gui;

public interface EditableResourceDescriptor {
}
