package com.am.ammob.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.am.ammob.ads.banner.Banner;

import org.junit.Test;

public class LayerTest {

    private static Banner banner(int level, double weight) {
        Banner banner = new Banner();
        banner.setLevelId(level);
        banner.setWeight(weight);
        return banner;
    }

    @Test
    public void weightZeroIsNeverPicked() {
        Layer layer = new Layer(1);
        layer.addBanner(banner(1, 0));
        Banner weighted = banner(1, 1);
        layer.addBanner(weighted);
        for (int i = 0; i < 200; i++) {
            assertSame(weighted, layer.getFirstLevelBanner());
        }
    }

    @Test
    public void nextAndPreviousLevels() {
        Layer layer = new Layer(1);
        Banner first = banner(1, 1);
        Banner third = banner(3, 1);
        Banner fifth = banner(5, 1);
        layer.addBanner(fifth);
        layer.addBanner(first);
        layer.addBanner(third);
        assertSame(first, layer.getFirstLevelBanner());
        assertSame(fifth, layer.getLastLevelBanner());
        assertSame(third, layer.getNextLevelBanner(1));
        assertSame(third, layer.getNextLevelBanner(2));
        assertNull(layer.getNextLevelBanner(5));
        assertSame(first, layer.getPrevLevelBanner(3));
        assertNull(layer.getPrevLevelBanner(1));
        assertNull(layer.getPrevLevelId(2));
    }

    @Test
    public void emptyLayerGivesNoBanner() {
        Layer layer = new Layer(1);
        assertNull(layer.getFirstLevelId());
        assertNull(layer.getFirstLevelBanner());
        assertNull(layer.getLastLevelBanner());
        layer.addBanner(banner(2, 0));
        assertNull(layer.getFirstLevelBanner());
    }

    @Test
    public void layerPoolKeepsOneLayerAnId() {
        LayerPool pool = new LayerPool();
        pool.addLayer(4);
        pool.addLayer(4);
        assertEquals(1, pool.size());
        assertSame(pool.getLayer(4), pool.getCorrespondingLayer(4));
        assertNull(pool.getLayer(5));
        Layer created = pool.getCorrespondingLayer(5);
        assertEquals(5, created.getLayerId());
        assertEquals(2, pool.size());
        assertNotSame(created, pool.getLayer(4));
    }
}
