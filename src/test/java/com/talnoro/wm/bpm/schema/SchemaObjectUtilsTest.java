/*
 * Checks SchemaObjectUtils two ways: copying an object into a DefaultMessage and back into a new
 * object must keep every value, nested and array fields included. makeTaskBody must merge a
 * message into an existing Hashtable, overwriting fields that are set and keeping entries whose
 * fields are null.
 */
package com.talnoro.wm.bpm.schema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talnoro.a3.a3core.DefaultMessage;
import com.talnoro.a3.a3core.Message;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

public class SchemaObjectUtilsTest {

	public static class Item {
		public String name;
		public int quantity;
	}

	public static class Order {
		public String id;
		public Item item;
		public String[] tags;
		public int[] sizes;
		public Map<String, Object> extras;
	}

	@Test
	public void anObjectCopiedToAMessageAndBackKeepsItsValues() throws Exception {
		Order order = new Order();
		order.id = "1001";
		order.item = new Item();
		order.item.name = "bolt";
		order.item.quantity = 12;
		order.tags = new String[] { "urgent", "export" };
		order.sizes = new int[] { 4, 8 };
		order.extras = new HashMap<>();
		order.extras.put("note", "fragile");
		// The Long must come back as a Long, because Map.equals compares values with equals, and
		// Long 3 does not equal Integer 3.
		order.extras.put("weight", 3L);

		Message message = SchemaObjectUtils.copyTo(order, new DefaultMessage());
		Order copy = SchemaObjectUtils.copyTo(message, new Order());

		assertEquals("1001", copy.id);
		assertEquals("bolt", copy.item.name);
		assertEquals(12, copy.item.quantity);
		assertArrayEquals(order.tags, copy.tags);
		assertArrayEquals(order.sizes, copy.sizes);
		assertEquals(order.extras, copy.extras);
	}

	@Test
	public void aTaskBodyKeepsTheExistingValueOfANullField() throws Exception {
		Order order = new Order();
		order.id = "1001";
		Hashtable<String, Object> item = new Hashtable<>(Map.of("name", "bolt", "quantity", 3));
		Hashtable<String, Object> existing = new Hashtable<>(Map.of("id", "1000", "item", item, "tags", "kept"));

		// Only id is set on order, so the body takes id from the message and keeps the existing
		// item and tags. Tags is kept even though it holds a String where Order declares an array.
		Hashtable body = SchemaObjectUtils.makeTaskBody(existing, SchemaObjectUtils.copyTo(order, new DefaultMessage()));
		assertEquals("1001", body.get("id"));
		assertEquals(item, body.get("item"));
		assertEquals("kept", body.get("tags"));
	}
}
