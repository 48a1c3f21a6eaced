package unnamed;

import ro.ixsanix.contracte.Contract;

/** A contract replacing another one (oldContract may be null). */
public class ContractChange {
    final ContractBilling billing;
    final Contract oldContract;
    final Contract newContract;

    public ContractChange(ContractBilling billing, Contract oldContract, Contract newContract) {
        this.billing = billing;
        this.oldContract = oldContract;
        this.newContract = newContract;
    }
}
