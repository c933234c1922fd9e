package androidx.databinding

/** The component interface the data binding compiler generates; the layouts use no adapters. */
interface DataBindingComponent
