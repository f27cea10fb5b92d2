// Stand-in for the host application: runs a message's field actions; the stand-in passes the node through.
package com.talnoro.fieldactions;

import com.talnoro.a3.a3utils.MFNModificationListener;
import com.talnoro.a3.a3utils.MessageCompilationUtils;
import com.talnoro.a3.a3utils.MessageFieldNode;

public class MessageProcessingUtils {
	public static MessageFieldNode processFieldActions(MessageFieldNode node, FieldActionProcessingContext context, Object session,
			ActionResultCollection results, MessageCompilationUtils.MessageCompilationResults compiled, MFNModificationListener listener) {
		return node;
	}
}
