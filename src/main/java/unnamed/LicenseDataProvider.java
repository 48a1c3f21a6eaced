/*
 * Supplies license registration details through the LicenseInfo interface. Customer, company,
 * country and phone values are read from the Settings singleton on every call, and the first list
 * entry comes from the vector given at construction. The seat count is queried through Permissions
 * for the product name, falling back to 1 when that query throws SQLException. Order number, promo
 * code and coupon are empty strings, and the additional fields are a new empty vector.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

final class LicenseDataProvider implements LicenseInfo {
	private Vector items;
	private Permissions manager;

	LicenseDataProvider(Permissions manager, Vector listSelectionValues){
		this.manager = manager;
		this.items = listSelectionValues;
	}

	@Override
	public final Date getExpiryDate(){
		// Computed on each call as 366 days after the current moment.
		Date expiryDate = DateUtils.addDays(new Date(), 366);
		return expiryDate;
	}

	@Override
	public final String getCustomerName(){
		return Settings.getInstance().customerName;
	}

	@Override
	public final String getCustomerEmail(){
		return Settings.getInstance().customerEmail;
	}

	@Override
	public final String getCompanyName(){
		return Settings.getInstance().companyName;
	}

	@Override
	public final String getCountry(){
		return Settings.getInstance().country;
	}

	@Override
	public final String getPhone(){
		return Settings.getInstance().phone;
	}

	@Override
	public final String getFirstListEntry(){
		// Requires a non-empty vector whose first element is a String; otherwise the get or the
		// cast throws.
		return (String)items.get(0);
	}

	@Override
	public final int getSeatCount(){
		try {
			return Integer.valueOf(Permissions.querySeatCount(Formatting.productName));
		}catch(SQLException exception){
			AppLogger.log(this, exception);
			return 1;
		}
	}

	@Override
	public final String getMachineId(){
		// Returns the decimal string of compdev.getMajorVersion().
		String machineId = "" + compdev.getMajorVersion();
		return machineId;
	}

	@Override
	public final String getOrderNumber(){
		return "";
	}

	@Override
	public final String getPromoCode(){
		return "";
	}

	@Override
	public final String getCoupon(){
		return "";
	}

	@Override
	public final Vector<String> getAdditionalFields(){
		Vector<String> additionalFieldMap = new Vector<String>();
		return additionalFieldMap;
	}
}
