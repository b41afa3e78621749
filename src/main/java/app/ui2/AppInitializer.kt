package app.ui2

/** The application component's type; casting to it checks the component was built. */
interface AppInitializer
