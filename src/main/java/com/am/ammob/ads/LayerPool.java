package com.am.ammob.ads;

import java.util.ArrayList;

/**
 * Layers found by linear search on layerId. addLayer and getCorrespondingLayer never add a second
 * layer with the same id.
 */
public class LayerPool extends ArrayList<Layer> {
	/**
	 * @category addLayer
	 * @publicArgs int layerID
	 * @publicReturns void
	 * @publicElements **Adds an element to the List if it doesn't exist.
	 */
	public void addLayer(int layerId) {
		boolean absent = true;
		for (Layer layer : this) {
			if (layer.getLayerId() == layerId) {
				absent = false;
				break;
			}
		}
		if (absent) {
			add(new Layer(layerId));
		}
	}

	/**
	 * @category getCorrespondingLayer
	 * @publicArgs int layerID
	 * @publicReturns Object Layer
	 * @publicElements **returns the Corresponding Layer using a loop. If no Layer is found a new Layer instance.
	 */
	public Layer getCorrespondingLayer(int layerId) {
		// On a miss this creates and appends the layer, so unlike getLayer it never returns null.
		Layer l = null;
		for (Layer layer : this) {
			if (layer.getLayerId() == layerId) {
				l = layer;
				break;
			}
		}
		if (l == null) {
			l = new Layer(layerId);
			add(l);
		}
		return l;
	}

	/**
	 * @category getLayer
	 * @publicArgs int layerID
	 * @publicReturns Object Layer
	 * @publicElements **returns the Layer using a loop
	 */
	public Layer getLayer(int layerId) {
		Layer l = null;
		for (Layer layer : this) {
			if (layer.getLayerId() == layerId) {
				l = layer;
				break;
			}
		} 
		// Returns null when no layer has the id.
		return l;
	}
}
