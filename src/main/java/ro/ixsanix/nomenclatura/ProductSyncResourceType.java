package ro.ixsanix.nomenclatura;

/** The kinds of local records that have codes on a remote server (external_codes.resource_type). */
public enum ProductSyncResourceType {
    PRODUCT, RAW_MATERIAL, CATALOG, CATALOG_TLN, CATEGORY
}
