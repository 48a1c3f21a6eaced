package ro.ixsanix.contracte;

/** An operation on contracts; its name is also the folder of its templates. */
public enum ContracteTipOperatie {
    ContractNou
}
