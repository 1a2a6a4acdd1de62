/*
 * Holds the string names that identify initialization modules and the importance levels of tasks.
 * Each nested interface exposes its name twice: once as an interface field, which is implicitly
 * public, static and final, and once as a constant on a singleton companion class reached through
 * the Companion field. Both copies are separate compile-time literals, so each pair must be edited
 * together to stay identical.
 */
package com.dalvedor.android.biz.common.task;

/**
 * 模块初始化中的各个任务名定义。
 */
public interface Tasks {

    /**
     * Every module interface below repeats this shape, and only the literal changes. The
     * companion's MODULE_NAME must match the interface's MODULE_NAME.
     */
    interface ModuleLive {
        String MODULE_NAME = "module-biz-live";

        /**
         * Interface fields are static and final, so this reference is assigned once, when
         * ModuleLive is initialized, and points to the instance held in INSTANCE.
         */
        ModuleLiveCompanion Companion = ModuleLiveCompanion.INSTANCE;

        final class ModuleLiveCompanion {
            /**
             * INSTANCE is package-private, so code outside this package reaches the companion only
             * through the Companion field. The private constructor keeps code outside Tasks from
             * creating more instances.
             */
            static final ModuleLiveCompanion INSTANCE = new ModuleLiveCompanion();
            private ModuleLiveCompanion() {
            }
            /**
             * Being static, this constant can be read through the class or through the Companion
             * reference, and Java resolves either form without using the instance.
             */
            public static final String MODULE_NAME = "module-biz-live";
        }
    }

    interface ModuleCustomer {
        String MODULE_NAME = "module-biz-customer";

        ModuleCustomerCompanion Companion = ModuleCustomerCompanion.INSTANCE;

        final class ModuleCustomerCompanion {
            static final ModuleCustomerCompanion INSTANCE = new ModuleCustomerCompanion();
            private ModuleCustomerCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-customer";
        }
    }

    interface ModuleEmail {
        String MODULE_NAME = "module-biz-email";

        ModuleEmailCompanion Companion = ModuleEmailCompanion.INSTANCE;

        final class ModuleEmailCompanion {
            static final ModuleEmailCompanion INSTANCE = new ModuleEmailCompanion();
            private ModuleEmailCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-email";
        }
    }

    interface ModuleOffice {
        String MODULE_NAME = "module-biz-office";

        ModuleOfficeCompanion Companion = ModuleOfficeCompanion.INSTANCE;

        final class ModuleOfficeCompanion {
            static final ModuleOfficeCompanion INSTANCE = new ModuleOfficeCompanion();
            private ModuleOfficeCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-office";
        }
    }

    /**
     * Its literal, module-biz-today, differs from ModuleLive's, so these two interfaces resolve to
     * different module names.
     */
    interface TodayLive {
        String MODULE_NAME = "module-biz-today";

        TodayLiveCompanion Companion = TodayLiveCompanion.INSTANCE;

        final class TodayLiveCompanion {
            static final TodayLiveCompanion INSTANCE = new TodayLiveCompanion();
            private TodayLiveCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-today";
        }
    }

    interface ModuleMine {
        String MODULE_NAME = "module-biz-mine";

        ModuleMineCompanion Companion = ModuleMineCompanion.INSTANCE;

        final class ModuleMineCompanion {
            static final ModuleMineCompanion INSTANCE = new ModuleMineCompanion();
            private ModuleMineCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-mine";
        }
    }

    interface ModulePush {
        String MODULE_NAME = "module-biz-push";

        ModulePushCompanion Companion = ModulePushCompanion.INSTANCE;

        final class ModulePushCompanion {
            static final ModulePushCompanion INSTANCE = new ModulePushCompanion();
            private ModulePushCompanion() {
            }
            public static final String MODULE_NAME = "module-biz-push";
        }
    }

    /**
     * Importance labels for tasks, declared on Tasks itself; TasksCompanion below carries
     * identical copies.
     */
    String IMPORTANT = "important";

    String UNIMPORTANT = "unimportant";

    TasksCompanion  Companion = TasksCompanion.INSTANCE;

    /**
     * Applies the same companion pattern as the module interfaces to IMPORTANT and UNIMPORTANT.
     */
    final class TasksCompanion {
        static final TasksCompanion INSTANCE = new TasksCompanion();
        private TasksCompanion() {
        }
        public static final String IMPORTANT = "important";
        public static final String UNIMPORTANT = "unimportant";
    }
}
