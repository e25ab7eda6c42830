package picture.scientific.photo.math.camera.calculator.app.model.event;

/**
 * Event type that BasePage subscribes to; nothing posts it yet.
 */
public class PageEvent {
}
