/*
 * Gson type token for reading a Vector of contract billable items from JSON.
 */
package unnamed;

import java.util.Vector;

import com.google.gson.reflect.TypeToken;

import ro.ixsanix.contracte.ContractBillableItem;

public class ContractItemsType extends TypeToken<Vector<ContractBillableItem>> {
}
