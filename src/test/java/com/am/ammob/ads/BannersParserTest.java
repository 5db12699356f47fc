package com.am.ammob.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.am.ammob.ads.interstitial.IBanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannersParserTest {
    private final BannersParser parser = new BannersParser(null);

    @Test
    public void sameAnswerKeepsTheLayers() throws Exception {
        assertFalse(parser.parse("{\"rv\":\"2\",\"dur\":60,\"bs\":{\"s\":[{\"bid\":1,\"ln\":3}],\"i\":[{\"bid\":2,\"vast\":true}]}}"));
        Layer layer = parser.getLayerPool().get(0);
        Layer iLayer = parser.getILayer();
        assertTrue(parser.parse("{\"sm\":true}"));
        assertSame(layer, parser.getLayerPool().get(0));
        assertSame(iLayer, parser.getILayer());
        assertEquals("2", parser.getRuleVersion());
        assertEquals(60, parser.getDataUpdateRate());
        assertEquals(3, layer.getLayerId());
        assertTrue(((IBanner) iLayer.getFirstLevelBanner()).isVast());
    }

    @Test
    public void kwargsApplyInOrder() throws Exception {
        parser.parse("{\"bs\":{\"s\":[{\"t\":\"a{x}\",\"kwargs\":[{\"k\":\"{x}\",\"v\":\"{y}\"},{\"k\":\"{y}\",\"v\":\"z\"}]}]}}");
        assertEquals("az", parser.getLayerPool().get(0).getFirstLevelBanner().getText());
    }

    @Test
    public void missingFieldsTakeTheDefaults() throws Exception {
        parser.parse("{\"bs\":{\"s\":[{}]}}");
        Layer layer = parser.getLayerPool().get(0);
        BaseBanner banner = layer.getFirstLevelBanner();
        assertTrue(layer.isActive());
        assertEquals(0, layer.getStatProb());
        assertEquals(BannersParser.DEFAULT_DATA_UPDATE_RATE_IN_SECONDS, parser.getDataUpdateRate());
        assertEquals(1, banner.getLevelId());
        assertEquals(1.0, banner.getWeight(), 0);
        assertEquals(5, banner.getRefreshRate());
        assertEquals(Enums.TextType.DATA, banner.getTextType());
        assertEquals(Enums.CrossMode.SQUARE, banner.getCrossButtonViewMode());
        assertEquals(100, banner.getCrossButtonSize());
        assertEquals(Enums.CrossPosition.LEFT_TOP_CORNER, banner.getCrossButtonPosition());
        assertEquals(BannersParser.DEFAULT_TIZ, banner.getTIZ());
    }

    @Test
    public void noInterstitialArrayGivesAnEmptyInterstitialLayer() throws Exception {
        assertFalse(parser.parse("{\"a\":false,\"st\":40,\"bs\":{\"s\":[{\"bid\":1}]}}"));
        assertEquals(1, parser.getLayerPool().size());
        assertNull(parser.getILayer().getFirstLevelBanner());
        assertFalse(parser.getILayer().isActive());
        assertEquals(40, parser.getILayer().getStatProb());
    }

    @Test
    public void noStandardArrayStillParsesTheInterstitials() throws Exception {
        parser.parse("{\"bs\":{\"s\":[{\"bid\":1}]}}");
        assertFalse(parser.parse("{\"bs\":{\"i\":[{\"bid\":2}]}}"));
        assertEquals(0, parser.getLayerPool().size());
        assertEquals(2, parser.getILayer().getFirstLevelBanner().getBannerId());
    }
}
