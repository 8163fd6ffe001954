/*
 * Keeps elements sorted by compareTo in a wrapped ArrayList so lookups can use binary search.
 * Every insertion goes through add(E), which asks indexOfCompare for a slot. Index-based inserts
 * and set throw because they could break the order. indexOf and lastIndexOf first binary-search to
 * a spot inside a run of compareTo-equal elements, then checkPre and checkNext walk that run
 * comparing by identity. So contains and remove(Object) match only the very same object, not an
 * equal one. Reads, iteration and bulk removal go straight to the backing list.
 */
package com.ixsarex.cootalk.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * 有序列表，可用二分查找法随机查找。
 * 列表中的元素必须实现{@link Comparable}接口。
 * 实现了{@link RandomAccess}接口。
 * 
 * @param <E>
 *            元素类型。
 */
public class OrderList<E extends Comparable<E>> implements List<E>, RandomAccess, Serializable, Cloneable {
	private static final long serialVersionUID = 1284655138567482128L;
	/**
	 * Both markers are negative and differ from -1, so callers can tell them apart from a real
	 * index and from the not-found result.
	 */
	private static final int LESS_THAN_ALL = -3; //比所有元素都小
	private static final int MORE_THAN_ALL = -2; //比所有元素都大

	/**
	 * Backing list; it must stay in ascending compareTo order, which every lookup here relies on.
	 */
	private List<E> list;

	/**
	 * 创建列表
	 */
	public OrderList() {
		list = new ArrayList<E>();
	}

	/**
	 * 创建列表
	 * 
	 * @param initialCapacity
	 *            初始容量
	 */
	public OrderList(int initialCapacity) {
		list = new ArrayList<E>(initialCapacity);
	}

	/**
	 * 创建列表，并添加指定集合中的所用元素到列表中。
	 * 
	 * @param c
	 *            指定的集合。
	 */
	public OrderList(Collection<? extends E> c) {
		// Presizes to the source size, then inserts each element one by one, so the source order
		// does not matter.
		this(c.size());

		addAll(c);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	@Override
	public Iterator<E> iterator() {
		return list.iterator();
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return list.toArray(a);
	}

	@Override
	public boolean remove(Object o) {
		// indexOf gives -1 when no identical object is stored, and remove(int) turns that into
		// null, giving false.
		return remove(indexOf(o)) != null;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return list.containsAll(c);
	}

	/**
	 * 添加指定集合中的所用元素到列表中。添加方式同{@link #add(Comparable)}。
	 */
	@Override
	public boolean addAll(Collection<? extends E> c) {
		// add always returns true, so every element is inserted; the loop would stop early only if
		// add reported false.
		boolean modify = true;
		for (E e : c) {
			modify = add(e);
			if (!modify) {
				break;
			}
		}

		return modify;
	}

	/**
	 * 不支持该方法
	 */
	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		throw new RuntimeException("OrderList do not support this method, because it will cause list out of order." + "Please use add(e).");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		// Removing elements never reorders the rest, so delegating keeps the list sorted; matching
		// here is decided by c.contains, not by identity as in remove(Object).
		return list.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return list.retainAll(c);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public E get(int index) {
		return list.get(index);
	}

	/**
	 * 不支持该方法
	 */
	@Override
	public E set(int index, E element) {
		throw new RuntimeException("OrderList do not support this method, because it will cause list out of order." + "Please use add(e).");
	}

	/**
	 * 不支持该方法
	 */
	@Override
	public void add(int index, E element) {
		throw new RuntimeException("OrderList do not support this method, because it will cause list out of order." + "Please use add(e).");
	}

	@Override
	public E remove(int index) {
		// Out-of-range indexes, including the -1 from a failed indexOf, yield null instead of an
		// exception.
		return (index >= 0 && index < list.size()) ? list.remove(index) : null;
	}

	@Override
	public ListIterator<E> listIterator() {
		// Changes made through the returned iterator go straight to the backing list and must
		// themselves keep the order.
		return list.listIterator();
	}

	@Override
	public ListIterator<E> listIterator(int index) {
		return list.listIterator(index);
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}

	/**
	 * 往列表中添加一个元素，可用二分查找法添加到相应位置。
	 * 如果元素已经存在，则添加到存在的元素前面。
	 */
	@Override
	synchronized public boolean add(E e) {
		// Example: for [10, 20, 20, 30] and e = 20, the first probe at index 1 is equal and
		// returns 1, so e goes in at 1, ahead of the existing 20s.
		int index = indexOfCompare(e);
		if (index == LESS_THAN_ALL) {
			// 比最小的还小
			list.add(0, e);
		} else if (index == MORE_THAN_ALL) {
			// 比最大的还大
			list.add(size(), e);
		} else {
			// 添加到中间部
			list.add(index, e);
		}

		return true;
	}

	/**
	 * 查找元素在列表中的位置（第一个）。
	 */
	@Override
	public int indexOf(Object o) {
		E e = parseObject(o);
		if (e == null) {
			return -1;
		} else {
			// 先根据比较结果找到e的粗略位置
			int index = indexOfCompare(e);
			// Out-of-range markers mean no stored element can compare equal, so nothing identical
			// can be present.
			if (index == LESS_THAN_ALL || index == MORE_THAN_ALL) {
				return -1;
			} else {
				// 找到准确位置
				int result = checkPre(index, e, true);
				if (result == -1) {
					result = checkNext(index + 1, e, false);
				}

				return result;
			}
		}
	}

	/**
	 * 查找元素在列表中的位置（最后一个）。
	 */
	@Override
	public int lastIndexOf(Object o) {
		E e = parseObject(o);
		if (e == null) {
			return -1;
		} else {
			// 先根据比较结果找到e的粗略位置
			int index = indexOfCompare(e);
			if (index == LESS_THAN_ALL || index == MORE_THAN_ALL) {
				return -1;
			} else {
				// 找到准确位置
				int result = checkNext(index + 1, e, true);
				if (result == -1) {
					result = checkPre(index, e, false);
				}

				return result;
			}
		}
	}

	/**
	 * 利用compareTo()方法，用二分法粗略查找元素在列表中的位置
	 * 返回值：
	 * 若有相同元素，返回该元素的index；若新元素比列表中所有元素都小，返回LESS_THAN_ALL；若比所有元素都大，返回MORE_THAN_ALL；其他返回应插入的位置。
	 */
	private int indexOfCompare(E e) {
		if (size() == 0) {
			return LESS_THAN_ALL; //没有元素
		}

		int start = 0;
		int end = size() - 1;
		int compareFirst = e.compareTo(get(start));
		int compareLast = e.compareTo(get(end));
		if (compareFirst < 0) {
			return LESS_THAN_ALL; //新元素比列表中所有元素都小
		} else if (compareLast > 0) {
			return MORE_THAN_ALL; //新元素比列表中所有元素都大
		} else if (compareFirst == 0) {
			return 0; //第一个元素相同
		} else if (compareLast == 0) {
			return end; //最后一个元素相同
		} else {
			// Invariant: get(start) < e < get(end); the loop narrows the gap until the two are
			// adjacent, unless it hits an equal element on the way.
			while (end - start > 1) {
				int index = (start + end) / 2;
				int result = e.compareTo(get(index));
				if (result < 0) {
					end = index;
				} else if (result > 0) {
					start = index;
				} else {
					return index;
				}
			}

			// Example: [10, 20, 30, 40] with e = 25 probes 20 (start becomes 1), then 30 (end
			// becomes 2), and returns 2 as the insertion slot.
			return end;
		}
	}

	private E parseObject(Object o) {
		E e = null;
		try {
			e = (E) o;
		} catch (ClassCastException ex) {
			//nothing to do.
		}

		return e;
	}

	/**
	 * 利用==比较，逐一向前遍历，精确查找，结果小于等于index
	 */
	private int checkPre(int index, E e, boolean first) {
		int result = -1;
		while (index >= 0) {
			E i = get(index);
			if (e.compareTo(i) == 0) {
				// Equal but distinct objects are stepped over; the walk stops at the first element
				// that no longer compares equal, since the run has ended there.
				if (e == i) {
					result = index;
					// With first set, keep walking to find a lower match; otherwise the nearest
					// match wins.
					if (!first) {
						break;
					}
				} else {
					//nothing to do.
				}
			} else {
				break;
			}

			index--;
		}

		return result;
	}

	/**
	 * 利用==比较，逐一向后遍历，精确查找，结果大于等于index
	 */
	private int checkNext(int index, E e, boolean last) {
		int result = -1;
		int size = size();
		while (index < size) {
			E i = get(index);
			if (e.compareTo(i) == 0) {
				if (e == i) {
					result = index;
					// With last set, keep walking to find a higher match; otherwise the nearest
					// match wins.
					if (!last) {
						break;
					}
				} else {
					//nothing to do.
				}
			} else {
				break;
			}

			index++;
		}

		return result;
	}

	@Override
	public String toString() {
		return list.toString();
	}

	@Override
	public Object clone() {
		Object clone = null;
		try {
			// The clone gets its own backing list; the elements themselves are shared.
			clone = super.clone();
			((OrderList<E>) clone).list = new ArrayList<E>(list);
		} catch (CloneNotSupportedException e) {
			//nothing to do.
		}

		// Null only if super.clone fails, which this class rules out by implementing Cloneable.
		return clone;
	}
}
