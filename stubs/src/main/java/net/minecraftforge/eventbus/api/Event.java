// Stand-in for Forge's Event: cancelation (only for @Cancelable classes) and a result (for @HasResult classes).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
    public @interface HasResult {}

    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {}

    /** Cancelable when the class or one of its superclasses carries @Cancelable, as Forge's transformer makes it. */
    public boolean isCancelable() { return marked(Cancelable.class); }
    public boolean hasResult() { return marked(HasResult.class); }

    private boolean marked(Class<? extends java.lang.annotation.Annotation> annotation) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
            if (c.isAnnotationPresent(annotation)) return true;
        return false;
    }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        canceled = cancel;
    }

    public Result getResult() { return result; }
    public void setResult(Result value) { result = value; }
}
