// Sample deploy folder of the task-server stand-in: the task data of the ShipOrder task.
package sample.tasks;

public class ShipOrderData {
	public static final String[] INPUTS = { "orderId", "carrier", "items" };
	public static final String[] OUTPUTS = { "trackingNumber" };

	private String orderId;
	private String carrier;
	private String[] items;
	private String trackingNumber;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
}
