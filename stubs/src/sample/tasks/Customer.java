// Sample deploy folder of the task-server stand-in: the customer of an order, a nested bean of the task data.
package sample.tasks;

public class Customer {
	public static final String[][] FIELD_NAMES = { { "name", "CustomerName" } };

	private String name;
	private String city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
