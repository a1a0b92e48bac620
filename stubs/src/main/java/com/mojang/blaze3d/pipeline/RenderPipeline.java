// Stand-in for the game's RenderPipeline: a named pipeline the GUI stand-in records.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
