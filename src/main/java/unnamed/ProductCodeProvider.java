/*
 * Supplies Formatting.productName as the NameProvider product name.
 */
package unnamed;

final class ProductCodeProvider implements NameProvider {
	@Override
	public final String getProductName(){
		return Formatting.productName;
	}
}
