/*
 * Returns the shared Formatting.productName for the NameProvider interface.
 */
package unnamed;

final class ProductNameProvider implements NameProvider {
	@Override
	public final String getProductName(){
		return Formatting.productName;
	}
}
