/*
 * Wraps one eagerly created Otto Bus in a process-wide singleton, so every caller of getInstance
 * posts to and registers with the same bus. ThreadEnforcer.ANY lets post, register and unregister
 * run on any thread.
 */
package us.renbenix.matrix.model.tracking;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBusHolder {
    private static EventBusHolder instance = new EventBusHolder();
    private Bus bus = new Bus(ThreadEnforcer.ANY);

    private EventBusHolder(){}

    public static EventBusHolder getInstance(){
        return instance;
    }

    public void post(Object event){
        bus.post(event);
    }

    public void register(Object listener){
        bus.register(listener);
    }

    public void unregister(Object listener){
        bus.unregister(listener);
    }
}
