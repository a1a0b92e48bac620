/*
 * Generated getter for KeyMapping's private key field, returning the physical input currently
 * bound.
 */
package com.normenia.cinematiczoom.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    @Accessor("key")
    InputConstants.Key cinematiczoom$getKey();
}
