package us.renbenix.matrix.model.tracking;

import com.c.a.i;

public class EventBusHolder {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance
     * and bus.
     */
    private static EventBusHolder instance = new EventBusHolder();
    private com.c.a.b_2 bus = new com.c.a.b_2(i.a);

    private EventBusHolder(){}

    public static EventBusHolder getInstance(){
        return instance;
    }

    public void post(Object event){
        bus.a(event);
    }

    public void register(Object listener){
        bus.b(listener);
    }

    public void unregister(Object listener){
        bus.c(listener);
    }
}
