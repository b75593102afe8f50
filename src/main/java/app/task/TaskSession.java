/*
 * Starts a device controller under a key and records its handle, controller and open result in the
 * shared registry maps; refresh then polls the controller only while the recorded flag is true.
 */
package app.task;

import dlna.TaskController;

import app.permission.request.RequestHelper;

import java.util.concurrent.ConcurrentHashMap;

public final class TaskSession {

    public final String key;
    public final RequestHelper registry;
    public TaskController controller;
    public TaskHandle handle;
    public volatile boolean active;

    public TaskSession(RequestHelper r, String key) {
        this.registry = r;
        this.key = key;
    }

    // TaskSession：创建控制器并登记到registry，记录是否激活
    public final void start() {
        try {
            controller = new TaskController();
            handle = new TaskHandle();
            controller.handles.add(handle);
            ((ConcurrentHashMap) registry.third).put(key, handle);
            ((ConcurrentHashMap) registry.first).put(key, controller);
            // The open result is both kept in active and published in registry.fourth, which
            // refresh reads instead of the field.
            active = controller.open();
            ((ConcurrentHashMap) registry.fourth).put(key, active);
        } catch (Exception e) {
            // On failure the flag becomes FALSE, but entries already put in third and first stay.
            e.getMessage();
            ((ConcurrentHashMap) registry.fourth).put(key, Boolean.FALSE);
        }
    }

    // TaskSession：已激活时驱动控制器
    public final void refresh() {
        try {
            Boolean b = (Boolean) ((ConcurrentHashMap) registry.fourth).get(key);
            // A missing flag (start not yet run) or FALSE skips polling.
            if (b != null && Boolean.valueOf(b?true:false))
                controller.poll();
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
