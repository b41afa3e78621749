package dispatch;

/** Marks an activity component that view-model factories can be asked of. */
public interface ActivityEntryPoint {}
