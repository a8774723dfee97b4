/*
 * Checks that cloning a PhysInfo keeps its visibility flag when that flag is false.
 */
package johnny5.render.junit;

import static org.junit.Assert.assertFalse;

import johnny5.render.Mesh;
import johnny5.render.PhysInfo;

import org.junit.Test;

public class PhysInfoTest {

	@Test
	public void cloneOfAHiddenItemStaysHidden() {
		PhysInfo hidden = new PhysInfo(new Mesh());
		hidden.setVisible(false);
		assertFalse(hidden.clone().isVisible());
	}
}
