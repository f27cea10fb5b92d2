// Sample deploy folder of the task-server stand-in: the task data of the ApproveOrder task.
package sample.tasks;

public class ApproveOrderData {
	public static final String[] INPUTS = { "orderId", "amount", "customer" };
	public static final String[] OUTPUTS = { "approved", "comment" };
	public static final String[][] FIELD_NAMES = { { "orderId", "OrderID" } };

	private String orderId;
	private int amount;
	private Customer customer;
	private boolean approved;
	private String comment;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
