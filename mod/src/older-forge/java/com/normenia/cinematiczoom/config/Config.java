/*
 * Builds the client config spec once, in a static initializer, and exposes each setting as a
 * public static value handle that ClientEvents reads with get() at the moment it needs the value.
 * All settings sit in one "zoom" section. CLIENT_SPEC is built last, after every handle is defined
 * and the section is popped, and the mod's entry point registers it as a CLIENT config.
 */
package com.normenia.cinematiczoom.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec CLIENT_SPEC;

    public static final ForgeConfigSpec.DoubleValue MIN_ZOOM_FACTOR;
    public static final ForgeConfigSpec.DoubleValue MAX_ZOOM_FACTOR;
    public static final ForgeConfigSpec.DoubleValue ZOOM_STEP;
    
    public static final ForgeConfigSpec.DoubleValue FIRST_PERSON_DEFAULT_ZOOM;
    public static final ForgeConfigSpec.DoubleValue THIRD_PERSON_DEFAULT_ZOOM;

    public static final ForgeConfigSpec.DoubleValue SMOOTH_ZOOM_SPEED;

    public static final ForgeConfigSpec.IntValue ANIMATION_DURATION_MS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ZOOM_SOUNDS;

    static {
        ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

        BUILDER.comment("Configuraciones de Zoom del Mod CinematicZoom").push("zoom");

        // The two default factors and the min and max factors accept any double; a factor below 1
        // narrows the view, so the minimum gives the strongest zoom.
        FIRST_PERSON_DEFAULT_ZOOM = BUILDER.comment("Factor de zoom predeterminado para la vista en primera persona. Ahora sin límites.")
                .defineInRange("firstPersonDefaultZoom", 0.2, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        
        THIRD_PERSON_DEFAULT_ZOOM = BUILDER.comment("Factor de zoom predeterminado para las vistas en tercera persona. Ahora sin límites.")
                .defineInRange("thirdPersonDefaultZoom", 0.65, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

        // Min and max bound only the scroll adjustments in onMouseScroll; the defaults are applied
        // at zoom start exactly as set.
        MIN_ZOOM_FACTOR = BUILDER.comment("Factor de zoom mínimo (zoom más grande) que se puede alcanzar. Ahora sin límites.")
                .defineInRange("minZoomFactor", 0.1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        MAX_ZOOM_FACTOR = BUILDER.comment("Factor de zoom máximo (zoom más pequeño) que se puede alcanzar. Ahora sin límites.")
                .defineInRange("maxZoomFactor", 1.5, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

        ZOOM_STEP = BUILDER.comment("Cantidad en que el factor de zoom cambia por cada 'paso' de la rueda del mouse.")
                .defineInRange("zoomStep", 0.05, 0.001, 1.0);

        // Fraction of the remaining gap to the target covered each client tick: at 0.4, a factor
        // of 1.0 heading for 0.2 becomes 0.68, then 0.488.
        SMOOTH_ZOOM_SPEED = BUILDER.comment("Velocidad de suavizado del zoom al usar la rueda del mouse (0.001 = muy lento, 1.0 = instantáneo).")
                .defineInRange("smoothZoomSpeed", 0.4, 0.001, 1.0);

        // The animation length is read again at every use, so a change applies to the next
        // computed progress.
        ANIMATION_DURATION_MS = BUILDER.comment("Duración de la animación de entrada y salida del zoom y las barras en milisegundos.")
                .defineInRange("animationDurationMs", 500, 100, 5000);

        ENABLE_ZOOM_SOUNDS = BUILDER.comment("Habilitar sonidos de zoom (activar/desactivar). Si está desactivado, no se reproducirán sonidos al hacer zoom.")
                .define("enableZoomSounds", true);

        BUILDER.pop();

        // Built only after pop() closes the section, so every handle above is part of the finished
        // spec.
        CLIENT_SPEC = BUILDER.build();
    }
}
