/*
 * Supplies the fixed texts, group name and icon path that present this server resource type. The
 * localised labels are read from GHMessages, and the title type reuses getDisplayType.
 */
package com.talnoro.wm.bpm;

import com.talnoro.ghTester.editableresources.model.EditableResourceTypeDescriptor;
import com.talnoro.wm.bpm.nls.GHMessages;

public class MyWebMethodsServerEditableResourceDescriptor implements EditableResourceTypeDescriptor {
    @Override
    public String getDisplayDescription() {
        return GHMessages.MyWebMethodsServerEditableResourceDescriptor_configureSettingsToConnect;
    }

    @Override
    public String getDisplayType() {
        return GHMessages.MyWebMethodsServerEditableResourceDescriptor_myWebMethodsServer;
    }

    @Override
    public String getDisplayTypeForTitle() {
        return getDisplayType();
    }

    @Override
    public String getNewItemText() {
        return GHMessages.MyWebMethodsServerEditableResourceDescriptor_myWebMethodsServerNewText;
    }
    @Override
    public String getGroupName() {
        // Fixed group name, not localised, unlike the other texts.
        return "General";
    }

    @Override
    public String getIconURL() {
        // Classpath-relative path of the 16x16 icon image.
        return "com/talnoro/wm/bpm/images/16x16_wmserver.png";
    }
}
