/*
 * Gson type token for reading a single contract billable item from JSON.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import ro.ixsanix.contracte.ContractBillableItem;

public class ContractLineType extends TypeToken<ContractBillableItem> {
}
