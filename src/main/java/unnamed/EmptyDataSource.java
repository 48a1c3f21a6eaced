package unnamed;

import ro.ixsanix.docgen.DocGenDataSource;

/** A data source with no values: its fields come out empty. */
public class EmptyDataSource extends DocGenDataSource {
}
