/*
 * Keeps a face's index arrays in insertion order; getIndices returns the live list.
 */
package johnny5.model;

import java.util.ArrayList;
import java.util.List;

public class Face {
	
	private List<int[]> indices = new ArrayList<int[]>();
	
	public void addIndex(int[] newIndex) {
		indices.add(newIndex);
	}
	
	public List<int[]> getIndices() {
		return indices;
	}

}
