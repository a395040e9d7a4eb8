package com.magistuarmory.client.render.entity.layer;

/// Stand-in for Epic Knights' armor decoration layer.
public class ArmorDecorationLayer {
}
