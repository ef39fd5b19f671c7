/*
 * One shared instance from getDefault keeps a single list of registrations. register and
 * unregister change that list and send reads it, all while holding a lock on the list itself. A
 * recipient keeps receiving until unregister is called with that same object, because nothing else
 * removes entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按 token 投递消息：send 在调用线程上同步交给所有以同一 token 注册、且消息类型相符的回调，
 * unregister 去掉某个接收者的全部注册
 */
public class Messenger {
    private static final Messenger defaultInstance = new Messenger();

    private final List<Registration> registrations = new ArrayList<>();

    public static Messenger getDefault() {
        return defaultInstance;
    }

    public <T> void register(Object recipient, Object token, Class<T> tClass, BindingConsumer<T> action) {
        synchronized (registrations) {
            registrations.add(new Registration(recipient, token, tClass, action));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void send(T message, Object token) {
        List<Registration> targets;
        synchronized (registrations) {
            // Delivery walks a copy taken under the lock, so callbacks run unlocked and may
            // register or unregister without a ConcurrentModificationException; such changes apply
            // from the next send.
            targets = new ArrayList<>(registrations);
        }
        for (Registration registration : targets) {
            // Because of isInstance, a registration for a supertype also receives messages of its
            // subclasses.
            if (registration.token.equals(token) && registration.messageClass.isInstance(message)) {
                ((BindingConsumer<T>) registration.action).call(message);
            }
        }
    }

    public void unregister(Object recipient) {
        synchronized (registrations) {
            Iterator<Registration> iterator = registrations.iterator();
            while (iterator.hasNext()) {
                // Recipients are compared by identity, so an equal but different object removes
                // nothing.
                if (iterator.next().recipient == recipient) {
                    iterator.remove();
                }
            }
        }
    }

    private static class Registration {
        final Object recipient;
        final Object token;
        final Class<?> messageClass;
        final BindingConsumer<?> action;

        Registration(Object recipient, Object token, Class<?> messageClass, BindingConsumer<?> action) {
            this.recipient = recipient;
            this.token = token;
            this.messageClass = messageClass;
            this.action = action;
        }
    }
}
