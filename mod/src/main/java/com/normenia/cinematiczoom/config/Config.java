/*
 * Defines the client-side Forge config spec that holds the cinematic zoom tuning values, all built
 * once in the static initializer under a single "zoom" section. Each value is bounded by the min
 * and max given to defineInRange, and other code reads it through get(). A zoom factor below 1.0
 * narrows the view and one above 1.0 widens it.
 */
package com.normenia.cinematiczoom.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cinematiczoom", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Assigned last, after every value is defined and the section is popped, because the spec only
     * contains entries added to the builder before build().
     */
    public static final ForgeConfigSpec CLIENT_SPEC;

    // Propiedades de configuración de zoom
    public static final ForgeConfigSpec.DoubleValue INITIAL_ZOOM_FACTOR;
    /**
     * The smallest allowed factor, which is the strongest zoom; the tick and scroll handlers clamp
     * against it.
     */
    public static final ForgeConfigSpec.DoubleValue MIN_ZOOM_FACTOR;
    public static final ForgeConfigSpec.DoubleValue MAX_ZOOM_FACTOR;
    public static final ForgeConfigSpec.DoubleValue ZOOM_STEP;
    public static final ForgeConfigSpec.DoubleValue FIRST_PERSON_DEFAULT_ZOOM;
    public static final ForgeConfigSpec.DoubleValue THIRD_PERSON_DEFAULT_ZOOM;
    /**
     * Fraction of the remaining gap closed per client tick outside animations: at 0.4, going from
     * 1.0 toward 0.2 gives 0.68 after one tick.
     */
    public static final ForgeConfigSpec.DoubleValue SMOOTH_ZOOM_SPEED;
    /**
     * Used as a divisor for animation progress; its lower bound of 100 keeps that division away
     * from zero.
     */
    public static final ForgeConfigSpec.IntValue ANIMATION_DURATION_MS;

    static {
        ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

        // Opens the "zoom" section so the keys below are nested under it; it must be matched by
        // the pop() before build().
        BUILDER.comment("Configuraciones de Zoom del Mod CinematicZoom").push("zoom");

        INITIAL_ZOOM_FACTOR = BUILDER
                .comment("Factor de zoom inicial cuando se activa el modo cinematográfico.")
                .defineInRange("initialZoomFactor", 0.4, 0.1, 0.9);

        MIN_ZOOM_FACTOR = BUILDER
                .comment("Factor de zoom mínimo (zoom mas grande) que se puede alcanzar.")
                .defineInRange("minZoomFactor", 0.1, 0.05, 0.5);

        MAX_ZOOM_FACTOR = BUILDER
                .comment("Factor de zoom máximo (zoom mas pequeño) que se puede alcanzar.")
                .defineInRange("maxZoomFactor", 1.5, 0.5, 2.0);

        ZOOM_STEP = BUILDER
                .comment("Cantidad en que el factor de zoom cambia por cada 'paso' de la rueda del mouse.")
                .defineInRange("zoomStep", 0.05, 0.001, 0.2);

        FIRST_PERSON_DEFAULT_ZOOM = BUILDER
                .comment("Factor de zoom predeterminado para la vista en primera persona.")
                .defineInRange("firstPersonDefaultZoom", 0.2, 0.1, 0.9);

        THIRD_PERSON_DEFAULT_ZOOM = BUILDER
                .comment("Factor de zoom predeterminado para las vistas en tercera persona (frontal y trasera).")
                .defineInRange("thirdPersonDefaultZoom", 0.65, 0.1, 0.9);

        SMOOTH_ZOOM_SPEED = BUILDER
                .comment("Velocidad de suavizado del zoom al usar la rueda del mouse (0.001 = muy lento, 1.0 = instantáneo).")
                .defineInRange("smoothZoomSpeed", 0.4, 0.001, 1.0);

        ANIMATION_DURATION_MS = BUILDER
                .comment("Duración de la animación de entrada y salida del zoom y las barras en milisegundos.")
                .defineInRange("animationDurationMs", 500, 100, 2000);

        BUILDER.pop(); // Cierra la sección "zoom"
        CLIENT_SPEC = BUILDER.build();
    }
}
