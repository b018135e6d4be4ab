package com.meldanor.meldanor.mixin;

import java.util.List;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes KeyMapping.Category's private {@code SORT_ORDER} list, so already registered categories can be
 * looked up.
 */
@Mixin(KeyMapping.Category.class)
public interface CategorySortOrderAccessor {
	@Accessor("SORT_ORDER")
	static List<KeyMapping.Category> meldanor$sortOrder()
	{
		// Never runs, because Mixin supplies the body that reads SORT_ORDER.
		throw new AssertionError();
	}
}
