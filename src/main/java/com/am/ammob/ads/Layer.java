package com.am.ammob.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Banners are grouped by level id in a TreeMap, so levels iterate in ascending id order. First,
 * last, next and previous all follow that order.
 */
public class Layer implements Serializable {
	private boolean active;
	private int layerId;
	private TreeMap<Integer, List<BaseBanner>> levels;
	private int statProb;

	/**
	 * @category Constructor - Layer
	 * @publicArgs - int layerId
	 * @publicElements - **Creates an active Layer with the given id and no levels.
	 */
	public Layer(int layerId) {
		active = true;
		this.layerId = layerId;
		levels = new TreeMap<Integer, List<BaseBanner>>();
	}

	/**
	 * @category Constructor - Layer
	 * @publicArgs - Object layer {@link com.am.ammob.ads.Layer}
	 * @publicElements - **Copies the values of the given Layer; the levels map is shared.
	 */
	public Layer(Layer layer) {
		active = layer.isActive();
		layerId = layer.getLayerId();
		statProb = layer.getStatProb();
		// Because the map is shared, addBanner on either layer changes both.
		levels = layer.getLevels();
	}

	/**
	 * @category addBanner
	 * @publicArgs Object BaseBanner {@link com.am.ammob.ads.BaseBanner}
	 * @publicReturns void
	 * @publicElements **Adds an object of type BaseBanner to the List of BaseBanner to the TreeMap levels.
	 */
	public void addBanner(BaseBanner banner) {
		// Banners with the same level id are appended to one list in insertion order.
		Integer levelId = banner.getLevelId();
		List<BaseBanner> list = levels.get(levelId);
		if (list == null) {
			list = new ArrayList<BaseBanner>();
		}
		list.add(banner);
		levels.put(levelId, list);
	}

	/**
	 * @category copyToLayer
	 * @publicArgs Object Layer {@link com.am.ammob.ads.Layer}
	 * @publicReturns void
	 * @publicElements **Copies the layer to another layer
	 */
	public void copyToLayer(Layer layer) {
		if (layer != null) {
			layer.setActive(active);
			layer.setLayerId(layerId);
			layer.setStatProb(statProb);
			// Only the map is copied, not the lists in it. Adding to a level that already exists
			// still changes both layers, while a new level changes only the one it is added to.
			layer.setLevels(new TreeMap<Integer, List<BaseBanner>>(levels));
		}
	}

	/**
	 * @category getFirstLevelBanner
	 * @publicReturns Object BaseBanner
	 * @publicElements **Returns the first level banner.
	 */
	public BaseBanner getFirstLevelBanner() {
		return getMostProbabilityBanner(getFirstLevelId());
	}

	/**
	 * @category getFirstLevelId
	 * @publicReturns Integer first level id
	 * @publicElements **Returns the Integer first level id value.
	 */
	public Integer getFirstLevelId() {
		Iterator<Map.Entry<Integer, List<BaseBanner>>> iterator = levels.entrySet().iterator();
		// Returns null when the layer has no levels.
		return iterator.hasNext() ? iterator.next().getKey() : null; 
	}

	/**
	 * @category getLastLevelBanner
	 * @publicReturns Object BaseBanner 
	 * @publicElements **Returns the last level banner
	 */
	public BaseBanner getLastLevelBanner() {
		return getMostProbabilityBanner(getLastLevelId());
	}

	/**
	 * @category getLastLevelId
	 * @publicReturns Integer last Level id
	 * @publicElements **Returns the Integer value of the Id of the last Level
	 */
	public Integer getLastLevelId() {
		Integer levelId = null;
		// This walks the whole map and keeps the last key, which is the highest. It returns null
		// when the map is empty.
		for (Map.Entry<Integer, List<BaseBanner>> e : levels.entrySet()) {
			levelId=e.getKey();
		}
		return levelId;
	}

	/**
	 * @category getLayerId
	 * @publicReturns int layer id
	 * @publicElements **Returns the int value of the Layer id
	 */
	public int getLayerId() {
		return layerId;
	}

	/**
	 * @category getLevels
	 * @publicReturns Object TreeMap
	 * @publicElements **returns the available TreeMap below the Object Layer
	 */
	public TreeMap<Integer, List<BaseBanner>> getLevels() {
		return levels;
	}

	/**
	 * @category getMostProbabilityBanner
	 * @publicReturns Object BaseBanner
	 * @publicArgs level id Integer
	 * @publicElements Returns a Banner of the given level id, picked at random by weight
	 */
	public BaseBanner getMostProbabilityBanner(Integer levelId) {
		BaseBanner banner = null;
		if (levelId!=null) {
			List<BaseBanner> list = levels.get(levelId);
			if (list!=null) {
				// This is a weighted random pick. With weights 1 and 3 the total is 4 and the
				// value falls in [0, 4). Below 1 picks the first banner (25%), otherwise the
				// second. An empty list gives a total of 0 and returns null.
				double totalWeight=0;
				for (BaseBanner b : list) {
					totalWeight+=b.getWeight();
				}
				double randomValue=Math.random()*totalWeight;
				for (BaseBanner b : list) {
					if (randomValue<b.getWeight()) {
						return b;
					} else {
						randomValue-=b.getWeight();
					}
				}
			}
		}
		return banner;
	}

	/**
	 * @category getNextLevelBanner
	 * @publicReturns Object Banner Object
	 * @publicArgs int level id
	 * @publicElements Returns the next level Banner Object
	 */
	public BaseBanner getNextLevelBanner(int levelId) {
		return getMostProbabilityBanner(getNextLevelId(levelId));
	}

	/**
	 * @category getNextLevelId
	 * @publicReturns Integer Level id
	 * @publicArgs int level id
	 * @publicElements Return the first Level ID greater than the given one
	 */
	public Integer getNextLevelId(int levelId) {
		Integer nextLevelId = null;
		for (Map.Entry<Integer, List<BaseBanner>> e : levels.entrySet()) {
			Integer id = e.getKey();
			// The comparison is strictly greater, and the given level need not exist in the map.
			if (id > levelId) {
				nextLevelId = id;
				break;
			}
		}
		return nextLevelId;
	}

	/**
	 * @category getPrevLevel
	 * @publicReturns Object Banner
	 * @publicArgs int level id
	 * @publicElements Returns the previous level Banner Object
	 */
	public BaseBanner getPrevLevelBanner(int levelId) {
		return getMostProbabilityBanner(getPrevLevelId(levelId));
	}

	/**
	 * @category getPrevLevelId
	 * @publicReturns Integer value of th previous Level id
	 * @publicArgs int level id
	 * @publicElements Returns the previous Level id, or null if the given level is first or absent
	 */
	public Integer getPrevLevelId(int levelId) {
		Integer prevLevelId = null;
		Integer id = null;
		for (Map.Entry<Integer, List<BaseBanner>> e : levels.entrySet()) {
			Integer key = e.getKey();
			// The given level must be present. Unlike getNextLevelId, this does not look for the
			// nearest lower id of an absent level.
			if (key.equals(levelId)) {
				prevLevelId = id;
				break;
			}
			id = key;
		}
		return prevLevelId;
	}

	/**
	 * @category getStatProb
	 * @publicReturns int value Stat Probability
	 * @publicElements **Get the stat probability value
	 */
	public int getStatProb() {
		return statProb;
	}

	/**
	 * @category isActive
	 * @publicReturns boolean
	 * @publicElements **returns if the object Layer is active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @category setActive
	 * @publicArgs boolean active
	 * @publicReturns void
	 * @publicElements Set the Layer Object Active param
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @category setLayerId
	 * @publicArgs int layer id
	 * @publicReturns void
	 * @publicElements **set the int Layer id value
	 */
	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	/**
	 * @category setLevels
	 * @publicArgs Object TreeMap
	 * @publicReturns void
	 * @publicElements **Sets the Layer Object levels
	 */
	public void setLevels(TreeMap<Integer, List<BaseBanner>> levels) {
		this.levels = levels;
	}

	/**
	 * @category setStatProb
	 * @publicArgs int Stat Probability
	 * @publicReturns void
	 * @publicElements **Set the stat probability
	 */
	public void setStatProb(int statProb) {
		this.statProb = statProb;
	}
}
